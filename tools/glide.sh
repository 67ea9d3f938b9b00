#!/bin/bash
# Runs Glide's annotation processor (com.github.bumptech.glide:compiler, the version of the app's Glide) over the
# app's @GlideModule classes once kotlinc and javac have compiled them, and compiles what it generates that the
# first commit lacks: GeneratedAppGlideModuleImpl and GeneratedRequestManagerFactory (with which Glide.with gives
# the app's GlideRequests and applies the module) and GlideApp. The first commit's GlideRequests, GlideRequest and
# GlideOptions stay the copies built.
# Args: <staged sources> <target folder> <folder of the processor's jars>
set -e
staged=$1 target=$2 processor=$(echo "$3"/*.jar | tr ' ' ':')
generated=$target/generated-sources/glide
modules=$(grep -rl --include=*.kt --include=*.java '^@GlideModule' "$staged" | sed "s#^$staged/##; s#\.[a-z]*\$##; s#/#.#g")
[ -n "$modules" ] || exit 0
classpath="$(cat "$target/classpath.txt"):$target/classes"
rm -rf "$generated" && mkdir -p "$generated"
javac -nowarn -proc:only -processorpath "$processor" -cp "$classpath" -s "$generated" $modules
new=$(find "$generated" -name '*.java' | while read -r f; do [ -e "$staged/${f#$generated/}" ] || echo "$f"; done)
javac -nowarn -proc:none -g --release 17 -cp "$classpath" -d "$target/classes" $new
