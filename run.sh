#!/usr/bin/env bash
# Builds what is missing, lays out the Eclipse 4.26 IDE workbench with both plug-ins
# under target/runtime and starts it on the image perspective. Extra args go to Eclipse.
set -euo pipefail
cd "$(dirname "$0")"
R=$PWD/target/runtime P=host/runtime/target/plugins
MIP=001_mip/target/mip-1.0.0.jar LIB=002_torrirex/target/torrirex-1.0.0.jar
if [ ! -f $MIP ] || [ ! -f $LIB ] || [ ! -d $P ] ||
   [ -n "$(find pom.xml host 001_mip 002_torrirex -newer $MIP -type f -not -path '*/target/*' | head -1)" ]; then
  mvn -B -q -Dmaven.test.skip=true package
fi
rm -rf "$R/plugins" "$R/configuration"
mkdir -p "$R/plugins" "$R/configuration" "$R/workspace"
cp $P/*.jar $LIB "$R/plugins/"
mkdir "$R/plugins/edu.torrirex.mip_1.0.0"
(cd "$R/plugins/edu.torrirex.mip_1.0.0" && jar xf "$OLDPWD/$MIP")
b=
for f in "$R"/plugins/*; do
  n=${f##*/}
  case $n in
    org.eclipse.osgi-[0-9]*) continue ;;
    org.eclipse.equinox.common-*|org.apache.felix.scr-*|org.eclipse.equinox.event-*) s=@2:start ;;
    org.eclipse.core.runtime-*) s=@start ;;
    *) s= ;;
  esac
  [ -d "$f" ] && n=$n/
  b="$b${b:+,}reference:file:$n$s"
done
cat > "$R/configuration/config.ini" <<INI
osgi.bundles=$b
osgi.bundles.defaultStartLevel=4
eclipse.application=org.eclipse.ui.ide.workbench
INI
if [ -z "${DISPLAY:-}" ]; then
  n=90; while [ -e /tmp/.X$n-lock ]; do n=$((n+1)); done
  Xvfb :$n -screen 0 1280x1024x24 >/dev/null 2>&1 & X=$!
  trap 'kill $X' EXIT
  export DISPLAY=:$n; sleep 1
fi
cd "$R"
java -jar plugins/org.eclipse.osgi-3.18.200.jar -configuration configuration -data workspace \
  -clean -clearPersistedState -consoleLog -perspective edu.torrirex.mip.perspective.ImagePerspective "$@"
