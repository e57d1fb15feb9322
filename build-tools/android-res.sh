#!/usr/bin/env bash
# Unpacks the support AARs (classes onto the class path, res into aapt), runs Debian's aapt to make R
# and the resource apk Robolectric reads.
set -euo pipefail
: "${BASEDIR:?}" "${AAR_DIR:?}" "${TEST_AAR_DIR:?}" "${GEN_DIR:?}" "${RES_APK:?}" "${CLASSES_DIR:?}" "${TEST_CLASSES_DIR:?}"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"

extract() { # archive destination
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

unpack_aars() { # aar-dir classes-dir
  local aar dir jar
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir="${aar%.aar}"
    rm -rf "$dir"; extract "$aar" "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then extract "$jar" "$2"; fi
    done
  done
}

mkdir -p "$CLASSES_DIR" "$TEST_CLASSES_DIR" "$GEN_DIR"
unpack_aars "$AAR_DIR" "$CLASSES_DIR"
unpack_aars "$TEST_AAR_DIR" "$TEST_CLASSES_DIR"

res_args=(-S "$BASEDIR/src/main/res")
packages=()
for dir in "$AAR_DIR"/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
[ -n "${EXTRA_R_PACKAGES:-}" ] && packages+=("$EXTRA_R_PACKAGES")
asset_args=()
[ -d "$BASEDIR/src/main/assets" ] && asset_args=(-A "$BASEDIR/src/main/assets")

aapt package -f -m --auto-add-overlay -M "$MANIFEST" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$GEN_DIR" -F "$RES_APK"

