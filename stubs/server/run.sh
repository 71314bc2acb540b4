#!/bin/sh
# Starts the stand-in backend on 127.0.0.1 (port: STUB_PORT, default 8089).
# Extra JVM options (e.g. -Dstub.tokenTtlSeconds=60) may be passed as arguments.
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
GSON=${GSON_JAR:-$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar}
if [ ! -f "$GSON" ]; then
  (cd /tmp && mvn -q dependency:get -Dartifact=com.google.code.gson:gson:2.10.1)
fi
OUT=${TMPDIR:-/tmp}/stub-server-classes
rm -rf "$OUT"
mkdir -p "$OUT"
javac -encoding UTF-8 -d "$OUT" -cp "$GSON" "$HERE"/backend/*.java
exec java -Dstub.port="${STUB_PORT:-8089}" -Dstub.dataDir="$HERE/data" "$@" -cp "$OUT:$GSON" backend.StubServer
