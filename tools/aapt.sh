#!/bin/bash
# Builds the app's resources with Debian's aapt (v1): R.java for the app package, R classes for every
# library and module package that reads R, and resources.ap_ plus test_config.properties for Robolectric.
# Args: <project root> <module target dir> <app package> <framework-res.apk> <aar dir>
set -e
root=$1; target=$2; pkg=$3; framework=$4; aars=$5
if ! command -v aapt >/dev/null; then
  if [ "$(id -u)" = 0 ]; then apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null; fi
fi
gen=$target/generated-sources/r
resdirs=$target/aar-res
mkdir -p "$gen" "$resdirs"
args=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$resdirs/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || [ $? -eq 11 ]
    if [ -d "$dir/res" ]; then
      # aapt v1 reads neither <id name=x/> nor format= on a styleable's android: attr, nor forward @id refs.
      find "$dir/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r perl -0pi -e \
        's/<id name=("[^"]+")\s*\/>/<item type="id" name=$1\/>/g; s/(<attr name="android:[^"]+")\s+format="[^"]+"/$1/g; s/<attr format="[^"]+"\s+(name="android:[^"]+")/<attr $1/g'
      find "$dir/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's/"\@id\//"\@+id\//g'
    fi
    touch "$dir/.done"
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && args+=(-S "$dir/res")
done
[ -d "$root/src/main/assets" ] && args+=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
  -I "$framework" -J "$gen" --custom-package "$pkg" -F "$target/resources.ap_"
python3 "$root/tools/gen-r-br.py" "$root" "$gen" "$pkg" "$resdirs"
conf=$target/generated-test-resources/com/android/tools
mkdir -p "$conf"
cat > "$conf/test_config.properties" <<CONF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
CONF
