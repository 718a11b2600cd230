#!/usr/bin/env bash
# Compiles the app's res/ with every AAR's res/ (unpacked by libs/) through Debian's aapt into R.java
# and the resource package that Robolectric loads (test_config.properties names it).
set -e
top=$(cd "$1" && pwd)
target="$top/app/target"
framework=/usr/share/android-framework-res/framework-res.apk
args=() ; pkgs="com.solritor.jsjsk.dkssl:app.util.image:com.umeng.umzid"
for dir in "$top"/libs/target/aar/*/; do
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools" "$top/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${args[@]}" \
  -A "$top/src/main/assets" -I "$framework" \
  -J "$target/generated-sources/r" --extra-packages "$pkgs" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.sc.scan.yizhuan
PROPS
