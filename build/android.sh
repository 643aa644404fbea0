#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unzips the androidx AARs, puts their classes on the
# class path, and has Debian's aapt (v1) make R.java for the app and every library package, and
# the resource apk that Robolectric loads through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/assets
res_args=() packages=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    # aapt v1 rejects <id name="x"/> in values files
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
    done
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
for aar in $T/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  dir=$T/aar/test-$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d $T/test-classes
  fi
done
extra=$(IFS=:; echo "${packages[*]}"):lib3c.controls.xposed
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -S src/main/res "${res_args[@]}" -A $T/assets --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
printf "android_resource_apk=%s\nandroid_merged_manifest=%s\n" "$(cd $T && pwd)/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > $T/test-classes/com/android/tools/test_config.properties

# Stand-in for the native library lib3c (stubs/native/lib3c.c), built with the machine's gcc into
# target/native, which surefire puts on java.library.path
[ -f "${JAVA_HOME:-}/include/jni.h" ] || JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p $T/native
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -o $T/native/liblib3c.so stubs/native/lib3c.c
