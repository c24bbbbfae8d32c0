#!/usr/bin/env bash
# Starts the REOC program in the Eclipse workbench (Equinox), building it first when it is not built.
# A DISPLAY is used when set; otherwise Xvfb is started on :99. Arguments go on to Equinox.
set -e
cd "$(dirname "$0")"
here=$PWD
[ -d target/bundles/ec.gov.sri.dimm.reoc ] || mvn -q -B -DskipTests package
conf=$here/target/run/configuration
mkdir -p "$conf"
bundles=""
for jar in target/platform/plugins/*.jar; do
  case $(basename "$jar") in
    org.eclipse.osgi-*) osgi=$jar; continue ;;
    org.eclipse.equinox.launcher-*) launcher=$jar; continue ;;
    org.eclipse.equinox.common-*|org.apache.felix.scr-*|org.eclipse.equinox.event-*) start=@2:start ;;
    org.eclipse.core.runtime-*) start=@start ;;
    *) start= ;;
  esac
  bundles+="reference:file:$here/$jar$start,"
done
bundles+="reference:file:$here/target/bundles/ec.gov.sri.dimm.reoc.validacion/@start,"
bundles+="reference:file:$here/target/bundles/ec.gov.sri.dimm.reoc/@start"
cat > "$conf/config.ini" <<INI
osgi.bundles=$bundles
osgi.bundles.defaultStartLevel=4
osgi.framework=file:$here/$osgi
eclipse.application=ec.gov.sri.dimm.reoc.application
org.osgi.framework.bootdelegation=*
INI
if [ -z "$DISPLAY" ]; then
  Xvfb :99 -screen 0 1280x1024x24 >/dev/null 2>&1 &
  export DISPLAY=:99
  sleep 1
fi
exec java -Djava.awt.headless=true ${REOC_JAVA_OPTS:-} -jar "$launcher" -configuration "$conf" -data "$here/target/run/workspace" -clean -clearPersistedState -consoleLog "$@"
