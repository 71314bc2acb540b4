#!/bin/bash
# Runs Debian's aapt over the app's resources and those of the AARs in tools/aars.txt (kept by
# tools/install-aars.sh): writes R.java for the app and each library package, the resource package
# Robolectric loads, and the test_config.properties that points Robolectric at it.
set -euo pipefail
cd "$(dirname "$0")/.."
repo="${MAVEN_REPO:-$HOME/.m2/repository}"
framework=/usr/share/android-framework-res/framework-res.apk
res=(-S src/main/res); pkgs=()
while read -r gav; do
  gav="${gav%%#*}"; gav="$(echo "$gav" | tr -d '[:space:]')"; [ -z "$gav" ] && continue
  IFS=: read -r g a v <<<"$gav"; dir="$repo/aar/${g//.//}/$a/$v"
  [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] || continue
  res+=(-S "$dir/res"); pkgs+=("$(cat "$dir/package.txt")")
done < tools/aars.txt
rm -rf target/generated-sources/r; mkdir -p target/generated-sources/r target/test-config/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I "$framework" -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > target/test-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.velbevo.marryme
PROPS
