#!/bin/bash
# Unzips classes.jar (and libs/*.jar) of each AAR in $1 into the class directory $2.
set -e
src=$1; out=$2
mkdir -p "$out"
for aar in "$src"/*.aar; do
  [ -e "$aar" ] || continue
  tmp=$(mktemp -d)
  unzip -qo "$aar" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || [ $? -eq 11 ]
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    if [ -e "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 'META-INF/versions/*' -d "$out" 2>/dev/null || [ $? -eq 11 ]; fi
  done
  rm -rf "$tmp"
done
exit 0
