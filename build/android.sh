#!/usr/bin/env bash
# Runs before the compiler (Maven's generate-sources phase), from the project root, once
# maven-dependency-plugin has copied every AAR into target/aars. Each AAR is unpacked there; its
# classes.jar goes into target/classes, so that the compiler and the tests see it. Debian's aapt
# makes R for the app and for each library package, and the resource apk that Robolectric reads.
set -euo pipefail
t=$PWD/target
res=(); pkgs=()
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
for file in "$t"/aars/*.aar; do
  aar=${file%.aar}
  rm -rf "$aar" && mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  [ -f "$aar/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
  [ -f "$aar/classes.jar" ] && (cd "$t/classes" && jar xf "$aar/classes.jar")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.rallaren.client.horoskope
PROPS
