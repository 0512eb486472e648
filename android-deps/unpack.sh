#!/bin/bash
# Unpacks the AARs copied to $1/aars: classes into $1/classes (packed as this module's jar), res + manifests into $1/aar
# for aapt, with fix-ups Debian's aapt needs; writes $1/aar-res.txt (res dirs) and $1/aar-packages.txt (R packages).
set -euo pipefail
T=$1; cd "$T"
rm -rf aar classes; mkdir -p aar classes
: > aar-res.txt; pk=()
for a in aars/*.aar; do
  d=aar/$(basename "$a" .aar); unzip -q -o "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d classes -x 'META-INF/*' 'module-info.class'
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then echo "$T/$d/res" >> aar-res.txt; fi
  if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
(IFS=:; echo "${pk[*]}") > aar-packages.txt
# <id name=".."/> -> <item type="id" name=".."/>
grep -rl '<id name=' aar/*/res/values* | xargs -r sed -i 's/<id name=\("[^"]*"\)[ ]*\/>/<item type="id" name=\1\/>/g'
# android: attrs redeclared with a format (constraintlayout)
grep -rl 'name="android:' aar/*/res/values* | xargs -r sed -i -E 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g; s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g'
# ids that material's layouts use with @id/ before defining them
m=$(ls -d aar/com.google.android.material.material-*/res)
{ echo '<resources>'
  grep -rhoE '@id/[A-Za-z0-9_]+' "$m"/layout* | sort -u | sed 's|@id/||' | while read -r i; do
    grep -rqE "name=\"$i\"|@\+id/$i\"" "$m"/values/ || echo "<item type=\"id\" name=\"$i\"/>"; done
  echo '</resources>'; } > "$m/values/flyy_ids.xml"
