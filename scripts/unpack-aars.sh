#!/usr/bin/env bash
# Unzips every AAR that libs/ copied: classes into target/classes, res/ and manifest into target/aar/NAME.
set -e
target=$1
[ -f "$target/aar/.done" ] && [ "$target/aar/.done" -nt "$(dirname "$0")/../libs/pom.xml" ] && [ "$target/aar/.done" -nt "$0" ] && exit 0
rm -rf "$target/aar"
mkdir -p "$target/classes" "$target/aar"
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  mkdir -p "$dir"
  unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes"
    # Kotlin finds top-level functions (e.g. viewModelScope) through the jar's .kotlin_module
    [ -f "$jar" ] && { unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || true; }
  done
  rm -rf "$dir"/classes.jar "$dir"/libs
done
python3 "$(dirname "$0")/patch-aar-res.py" "$target/aar"
touch "$target/aar/.done"
