#!/bin/bash
# Run by exec-maven-plugin in generate-sources, after dependency:copy-dependencies put the AARs in target/aar-files.
# Needs Debian's aapt + android-framework-res (apt-get install -y aapt android-framework-res).
set -euo pipefail
cd "$(dirname "$0")"
B=$(pwd)/target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$B/aars"; mkdir -p "$B/aars" "$B/classes" "$B/generated-sources/r" "$B/test-classes/com/android/tools"
# aapt1 knows no res/navigation type: stage app res with navigation/*.xml moved to xml/ and @navigation/ -> @xml/
rm -rf "$B/res-app"; cp -r src/main/res "$B/res-app"
if [ -d "$B/res-app/navigation" ]; then
  # aapt1 also rejects forward references (@id/x before @+id/x), common in nav graphs: make them @+id/
  sed -i 's#"@id/#"@+id/#g' "$B/res-app/navigation"/*.xml
  mkdir -p "$B/res-app/xml"; mv "$B/res-app/navigation"/*.xml "$B/res-app/xml/"; rmdir "$B/res-app/navigation"
  grep -rl '@navigation/' "$B/res-app" | xargs -r sed -i 's#@navigation/#@xml/#g'
fi
RES=(-S "$B/res-app"); PKGS=()
for f in "$B"/aar-files/*.aar; do
  d="$B/aars/$(basename "$f" .aar)"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  # AAR classes are not on Maven's class path: put them into target/classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qq -o "$j" -x 'META-INF/*' -d "$B/classes"; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then RES+=(-S "$d/res"); fi
  # every library package gets its own R class (same final ids): androidx.appcompat.R, com.google.android.material.R, ...
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# assets/ sits at the project root: CartaoModelo1 opens new File("assets/Calibri.ttf") from the working directory
aapt package -f -m --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -M src/main/AndroidManifest.xml "${RES[@]}" -A assets \
  -I "$FW" -J "$B/generated-sources/r" -F "$B/resources.ap_"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=mms.com.br.facecards
P
