#!/usr/bin/env bash
# Compiles the Kotlin sources listed in build/kotlin-sources (or the paths given after OUT) into OUT,
# with stubs/ and the generated R.java as Java source roots and the kotlinx.android.synthetic plugin,
# then adds the unpacked AAR classes to OUT for javac, the tests and the jar.
set -euo pipefail
cd "$(dirname "$0")/.."
out=${1:-target/classes}; shift || true
if [ $# -gt 0 ]; then sources=("$@"); else
  # a line "!path" leaves that file or folder out of the folders listed
  mapfile -t sources < <(grep -v '^\s*\(#\|!\|$\)' build/kotlin-sources)
  mapfile -t left_out < <(sed -n 's/^!//p' build/kotlin-sources)
  if [ ${#left_out[@]} -gt 0 ]; then
    mapfile -t sources < <(find "${sources[@]}" -name '*.kt' | grep -v -F "${left_out[@]/#/-e}")
  fi
fi
rm -rf target/kotlin-out; mkdir -p "$out" target/kotlin-out
if [ ${#sources[@]} -gt 0 ]; then
java -Xmx3g -cp 'target/kotlinc/*' org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -no-stdlib -no-reflect -jvm-target 1.8 -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:warn \
  -nowarn -Xplugin=target/kotlinc/kotlin-android-extensions.jar \
  -P plugin:org.jetbrains.kotlin.android:package=com.hb.wobei \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
  -cp "$(cat target/classpath.txt):target/aar-classes" -d target/kotlin-out \
  "${sources[@]}" stubs target/generated-sources/r
fi
# kotlinc writes to a folder of its own (it does not resolve nested classes from a folder it also reads)
cp -r target/kotlin-out/. target/aar-classes/. "$out"
