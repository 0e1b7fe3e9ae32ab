#!/usr/bin/env bash
# Unzips the AARs that Maven copied, puts their classes on the class paths, merges their assets
# with the app's and runs Debian's aapt to make R and the resource apk that Robolectric reads.
# Arguments: aar folder, classes folder, test-classes folder, build folder, framework-res.apk.
set -euo pipefail
aar=$1; classes=$2; testClasses=$3; build=$4; framework=$5
app=$(cd "$(dirname "$0")" && pwd)
cd "$aar"
mkdir -p x "$classes" "$testClasses" "$build/generated-sources/r"
for kind in main test; do
  [ -d $kind ] || continue
  out=$classes; [ $kind = test ] && out=$testClasses
  for a in $kind/*.aar; do
    # the test scope repeats the main AARs: only its own go to the test classes
    [ $kind = test ] && [ -f "main/$(basename "$a")" ] && continue
    d=x/$(basename "$a" .aar)
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'
    done
  done
done
rm -rf assets; mkdir assets
for d in x/*/assets; do [ -d "$d" ] && cp -r "$d"/. assets/; done
[ -d "$app/src/main/assets" ] && cp -r "$app/src/main/assets/." assets/
res=(); pkgs=com.obralio.chemistry.periodictable:com.obralio.chemistry.question:com.obralio.chemistry.user
for a in main/*.aar; do
  d=x/$(basename "$a" .aar)
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" \
  -M "$app/src/main/AndroidManifest.xml" -S "$app/src/main/res" "${res[@]}" -A assets \
  -I "$framework" -J "$build/generated-sources/r" -F "$build/resources.ap_"
