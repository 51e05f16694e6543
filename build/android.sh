#!/usr/bin/env bash
# Android build step that Maven has no plugin for: puts the classes of the unpacked AARs on the
# class path, links the resources with Debian's aapt (R.java for the app, its second R package
# and each AAR package) and writes the resource package that Robolectric loads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res_args=(); packages=com.fun.tv.go.north.mo
for f in "$target"/aar/*.aar "$target"/aar-test/*.aar; do
  [ -f "$f" ] && rm -rf "${f%.aar}" && unzip -qo "$f" -d "${f%.aar}"
done
# Newer AARs write <id name="x"/>, which Debian's aapt reads only as <item type="id" name="x"/>.
sed -i 's/<id name=/<item type="id" name=/' "$target"/aar/*/res/values/values.xml
for aar in "$target"/aar/*/; do
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -x 'META-INF/*' -d "$target/classes"
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)"
  fi
done
for aar in "$target"/aar-test/*/; do
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -x 'META-INF/*' -d "$target/test-classes"
done
[ -d "$base/stubs/res" ] && res_args=(-S "$base/stubs/res" "${res_args[@]}")
aapt package -f -m -J "$gen" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  --auto-add-overlay --extra-packages "$packages" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.lanvelor
PROPS
