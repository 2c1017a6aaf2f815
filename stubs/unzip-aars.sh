#!/usr/bin/env bash
# Build helper, not a stand-in: Maven puts no AAR on a class path, so the classes.jar of each AAR
# copied to $1 is unzipped into the class folder $2.
set -e
mkdir -p "$2"
for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    tmp=$(mktemp)
    unzip -p "$aar" classes.jar > "$tmp" || true
    [ -s "$tmp" ] && { unzip -oq "$tmp" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; }
    rm -f "$tmp"
done
