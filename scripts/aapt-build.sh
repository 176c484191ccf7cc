#!/usr/bin/env bash
# Unzips the AARs copied by maven-dependency-plugin, puts their classes on the class path
# (target/classes) and compiles app + library resources with aapt v1 into R.java files and
# target/resources.ap_ (what Robolectric loads in binary-resources mode). The R classes are compiled
# into target/classes here, and only when the resources changed.
# usage: aapt-build.sh <basedir> <target-dir> <framework-res.apk>
set -euo pipefail
BASE=$1; TARGET=$2; FRAMEWORK=$3
AAR_FILES=$TARGET/aar-files
AAR_DIR=$TARGET/aar
CLASSES=$TARGET/classes
GEN=$TARGET/generated-sources/r
MANIFEST=$BASE/src/main/AndroidManifest.xml
mkdir -p "$AAR_DIR" "$CLASSES" "$GEN"

RES_DIRS=()
PKGS=()
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)

# drop unpacked AARs that are no longer dependencies
for d in "$AAR_DIR"/*/; do
  [ -d "$d" ] && [ ! -f "$AAR_FILES/$(basename "$d").aar" ] && rm -rf "$d"
done

for f in "$AAR_FILES"/*.aar; do
  name=$(basename "$f" .aar)
  d=$AAR_DIR/$name
  sum=$(sha1sum "$f" | cut -d' ' -f1)
  if [ "$(cat "$d/.aar.sha1" 2>/dev/null)" != "$sum" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$f" -d "$d"
    # aapt2-era syntax aapt v1 rejects ("Found tag id where item is expected")
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec \
        sed -i -E -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
                  -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
    fi
    echo "$sum" > "$d/.aar.sha1"
  fi
  # classes.jar (+ libs/*.jar) -> target/classes: javac, kotlinc and surefire all see target/classes
  if [ "$(cat "$CLASSES/.aar-$name.sha1" 2>/dev/null)" != "$sum" ]; then
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$CLASSES"; fi
    done
    echo "$sum" > "$CLASSES/.aar-$name.sha1"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_DIRS+=("$d/res")
  fi
  # A library needs its own R class if it has resources or references any (R.txt not empty)
  if { [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; } || [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && PKGS+=("$pkg")
  fi
done

# aapt v1 rejects a forward "@id/x" that is declared by "@+id/x" later in the same file (aapt2 accepts):
# declare every @+id of every res dir up front in a generated values file.
IDS=$TARGET/aapt-ids/res
mkdir -p "$IDS/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$BASE/src/main/res" "${RES_DIRS[@]}" \
    | sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$IDS/values/aapt_ids.xml"
RES_DIRS+=("$IDS")
RES_ARGS=()
for r in "${RES_DIRS[@]}"; do RES_ARGS+=(-S "$r"); done

EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
# nothing to do when the resources, the manifest and the libraries are as at the last run
STAMP=$( (cat "$MANIFEST"; echo "$EXTRA"; find "$BASE/src/main/res" "${ASSETS[@]:1}" -type f | sort | xargs sha1sum) | sha1sum | cut -d' ' -f1)
if [ "$(cat "$CLASSES/.r.sha1" 2>/dev/null)" = "$STAMP" ] && [ -f "$TARGET/resources.ap_" ]; then
  exit 0
fi
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m \
  --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK" "${ASSETS[@]}" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  -J "$GEN" \
  --extra-packages "$EXTRA" \
  --output-text-symbols "$TARGET" \
  -F "$TARGET/resources.ap_"
find "$GEN" -name R.java > "$TARGET/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -d "$CLASSES" @"$TARGET/r-sources.txt"
echo "$STAMP" > "$CLASSES/.r.sha1"
# the R constants are inlined into the classes that use them: make javac recompile them all
rm -rf "$TARGET/maven-status"
