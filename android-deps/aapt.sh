#!/bin/bash
# aapt.sh <manifest> <out dir> <custom package> <extra packages before the AARs' ("" or "a:b:")> <id flag> [lib manifest|""] res dirs...
# Writes <out>/r (R sources), <out>/resources.ap_, <out>/AndroidManifest.xml (with the lib manifest's permissions and
# application entries merged in) and <out>/robo/com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
D=$(cd "$(dirname "$0")" && pwd)/target
M=$1; O=$2; P=$3; X=$4; F=$5; L=$6; shift 6
rm -rf "$O/r"; mkdir -p "$O/r" "$O/robo/com/android/tools"
if [ -n "$L" ]; then
  grep -F '<uses-permission' "$L" | grep -vxFf <(grep -F '<uses-permission' "$M") > "$O/perm.tmp" || true
  lp=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$L" | head -1)
  sed -n '/<application/,/<\/application>/p' "$L" | sed '1{/>$/d;s/.*>//}' | sed '$d' \
    | sed "s/android:name=\"\./android:name=\"$lp./" > "$O/app.tmp"
  awk -v a="$O/app.tmp" '/<\/application>/{while((getline l<a)>0)print l} {print}' "$M" \
   | awk -v p="$O/perm.tmp" '/<application/&&!d{while((getline l<p)>0)print l;d=1} {print}' > "$O/AndroidManifest.xml"
  rm -f "$O"/*.tmp
else cp "$M" "$O/AndroidManifest.xml"; fi
S=(); for r in "$@"; do [ -d "$r" ] && S+=(-S "$r"); done
while read -r r; do S+=(-S "$r"); done < "$D/aar-res.txt"
aapt package -f -m --auto-add-overlay --no-version-vectors $F -M "$O/AndroidManifest.xml" "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$O/r" -F "$O/resources.ap_" \
  --extra-packages "$X$(cat "$D/aar-packages.txt")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$O/AndroidManifest.xml" "$O/resources.ap_" "$P" > "$O/robo/com/android/tools/test_config.properties"
