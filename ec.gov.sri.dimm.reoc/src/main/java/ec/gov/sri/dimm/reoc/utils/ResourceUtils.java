/*
 * Finds files inside this plugin's own bundle through FileLocator, either as an open stream or as
 * a resolved file path string.
 */
package ec.gov.sri.dimm.reoc.utils;

import ec.gov.sri.dimm.reoc.Activator;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.osgi.framework.Bundle;

public class ResourceUtils {

	public static InputStream loadStream(String filePath) throws IOException{
		IPath path = new Path(filePath);
		// The false flag turns off path-variable substitution; the caller owns the returned stream
		// and must close it.
		return FileLocator.openStream(Activator.getDefault().getBundle(), path, false);
	}
	
    public static String getFullPath(String localPath) {
        try {
            Bundle currentBundle = Activator.getDefault().getBundle();
            IPath myPath = new Path(localPath);
            URL myFileUrl = FileLocator.find(currentBundle, myPath, null);
            URL myResolve = FileLocator.resolve(myFileUrl);
            return myResolve.getFile();
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException during resolution gives an empty string instead of a path.
            return "";
        }
    }

}
