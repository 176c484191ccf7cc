#!/usr/bin/env bash
# Copies src/main/java to the staged source root, less the files listed in scripts/unbuilt.txt
# (paths under src/main/java, one a line; # starts a comment): the sources not yet brought into
# the build. Each part takes its files off the list as they compile; when it is empty, this goes.
# usage: stage.sh <basedir> <staged-dir> [<list>]
set -euo pipefail
BASE=$1; STAGED=$2; LIST=${3:-$BASE/scripts/unbuilt.txt}
rm -rf "$STAGED"; mkdir -p "$STAGED"
cp -a "$BASE/src/main/java/." "$STAGED/"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$LIST" | while read -r f; do
  [ -n "$f" ] && rm -f "$STAGED/$f"
done
exit 0
