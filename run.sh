#!/bin/bash
# Starts the sample host under Robolectric with the stand-ins and runs one job: bash run.sh <job> [key=value ...]
set -euo pipefail
cd "$(dirname "$0")"
m=sample/target/.built
mkdir -p sample/target && exec 9>sample/target/.lock && flock 9  # one build at a time
if [ ! -f $m ] || [ -n "$(find pom.xml */pom.xml src sample/src stubs -newer $m -type f -not -path '*/target/*' | head -1)" ]; then
  mvn -B -q -o install -DskipTests >/dev/null 2>&1 || mvn -B -q install -DskipTests
  mvn -B -q -o -pl sample dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null 2>&1
  touch $m
fi
flock -u 9
cd sample
exec java -Djava.awt.headless=true -Drobolectric.usePreinstrumentedJars=false -cp "target/classes:$(cat target/cp.txt)" velnenix.sample.Main "$@"
