#!/usr/bin/env bash
# Unpacks the AARs' classes into target/classes and builds R and the resource apk with Debian's aapt.
set -e
mkdir -p target/generated-sources/r target/classes/com/android/tools target/aar-x target/assets
# The assets: those in src/main/assets, and the channel database "ikantv" built from its SQL.
cp -r src/main/assets/. target/assets/
python3 - <<'PY'
import gzip, os, sqlite3
db = 'target/ikantv.db'
if os.path.exists(db): os.remove(db)
con = sqlite3.connect(db); con.executescript(open('src/main/db/ikantv.sql', encoding='utf-8').read()); con.commit(); con.close()
with open(db, 'rb') as f, gzip.open('target/assets/ikantv', 'wb') as out: out.write(f.read())
PY
res=(-S src/main/res); pk=(com.arch.autofit)
for aar in target/aar/*.aar; do
  d=target/aar-x/$(basename "$aar" .aar); rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d target/classes -x 'META-INF/*'
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" \
  -A target/assets --extra-packages "$(IFS=:; echo "${pk[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.lorridor.ikantv\n' \
  "$PWD/target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" "$PWD/target/assets" > target/classes/com/android/tools/test_config.properties
