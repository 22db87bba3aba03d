#!/usr/bin/env bash
# One command from a clean clone:  ./build.sh            (= android-prep + mvn test)
#                                  ./build.sh clean verify
# Extra Maven flags (e.g. -Dmaven.repo.local=...) go in MAVEN_ARGS.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip
fi
./android-prep.sh
[ $# -gt 0 ] || set -- test
exec mvn -B ${MAVEN_ARGS:-} "$@"
