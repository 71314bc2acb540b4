#!/bin/bash
# Starts the program as a user would: the stand-in backend, then the app under Robolectric from its
# launcher (start.StartApp). It prints each screen and its texts, and reads commands from standard
# input: tap ID-NAME|TEXT, hold ID-NAME|TEXT, type ID-NAME TEXT, keys TEXT, drag ID-NAME DY, pick FILE,
# wait SECONDS, back, quit.
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/install-aars.sh >/dev/null </dev/null
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test \
  -Dmdep.outputFile=target/test-classpath.txt >/dev/null </dev/null
# (java.io opened: the camera's answer goes through a file descriptor Robolectric makes by reflection)
exec java -Drobolectric.usePreinstrumentedJars=false -Djava.security.manager=allow -Dstub.quiet=true \
  --add-opens java.base/java.io=ALL-UNNAMED \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" start.StartApp 2>/dev/null
