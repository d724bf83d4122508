#!/usr/bin/env bash
# Makes R.java (the app's and each library's) and the resource bundle Robolectric reads, with Debian's aapt.
# Usage: aapt.sh MAIN_DIR (holds AndroidManifest.xml and res/) TARGET_DIR AAR_DIR
set -euo pipefail
main=$(cd "$1" && pwd); target=$2; aars=$3
mkdir -p "$target/generated-sources/r" "$target/generated-test-resources/robolectric/com/android/tools"
res=(-S "$main/res"); pkgs=()
for d in "$aars"/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/generated-test-resources/robolectric/com/android/tools/test_config.properties" <<P
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_custom_package=com.zenrevo.remote
P
