/*
 * Stand-in for the JasperAssistant report viewer's IReportViewer, which no package registry
 * serves: only the member the plug-in calls, written for this project.
 */
package com.jasperassistant.designer.viewer;

import net.sf.jasperreports.engine.JasperPrint;

public interface IReportViewer {

	/** Shows the filled report's pages. */
	void setDocument(JasperPrint document);
}
