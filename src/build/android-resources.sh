#!/usr/bin/env bash
# Unpacks every AAR copied by maven-dependency-plugin to <build>/aars/{main,test}/*.aar into
# <build>/aars/{main,test}/<name>/ (classes.jar, res/, AndroidManifest.xml, ...), then
# compiles the app's Android resources together with the resources of every unpacked AAR,
# using Debian's aapt, into:
#   <build>/generated-sources/r/**/R.java   (app package + one R per AAR manifest package)
#   <build>/android/resources.ap_            (binary resource APK for Robolectric)
# Usage: android-resources.sh <project.basedir> <project.build.directory> [<jar tool>]
set -euo pipefail

BASEDIR=${1:?project basedir}
BUILD=${2:?build directory}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
JAR=${3:-jar}

# Unpack each AAR into a directory of its own (Maven's unpack goals know no "aar" archiver).
for scope in main test; do
  for f in "$BUILD/aars/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d=${f%.aar}
    rm -rf "$d" && mkdir -p "$d"
    (cd "$d" && "$JAR" xf "$f")
  done
done

# Debian's aapt + framework-res.apk (Architecture amd64/arm64/...; framework-res is arch: all).
if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null 2>&1; then
    echo "[android-resources] installing aapt and android-framework-res with apt-get" >&2
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -qq
    apt-get install -y -qq aapt android-framework-res >/dev/null
  else
    echo "[android-resources] aapt or $FRAMEWORK_RES missing: run 'apt-get update && apt-get install -y aapt android-framework-res'" >&2
    exit 1
  fi
fi

MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
GEN="$BUILD/generated-sources/r"
OUT="$BUILD/android"
AARS="$BUILD/aars/main"
rm -rf "$GEN" "$OUT"
mkdir -p "$GEN" "$OUT"

# -S order = precedence (left wins): the app first, then every AAR that has resources.
args=(-S "$BASEDIR/src/main/res")
packages=()
if [ -d "$AARS" ]; then
  for aar in "$AARS"/*/; do
    aar=${aar%/}
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
      args+=(-S "$aar/res")
    fi
    # The manifest package of the AAR, e.g. android.support.v7.appcompat -> android.support.v7.appcompat.R
    pkg=$(tr '\n' ' ' < "$aar/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
    if [ -n "$pkg" ]; then packages+=("$pkg"); fi
  done
fi

assets=()
if [ -d "$BASEDIR/src/main/assets" ]; then assets=(-A "$BASEDIR/src/main/assets"); fi

extra=()
if [ ${#packages[@]} -gt 0 ]; then
  extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
fi

set -x
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" \
  "${args[@]}" \
  "${assets[@]}" \
  -I "$FRAMEWORK_RES" \
  "${extra[@]}" \
  -J "$GEN" \
  -F "$OUT/resources.ap_"
set +x
# The tree keeps its own com/velbefen/passenger/Manifest.java: drop the copy aapt writes.
rm -f "$GEN/com/velbefen/passenger/Manifest.java"
