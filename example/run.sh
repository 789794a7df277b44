#!/usr/bin/env bash
# Builds the library, compiles the example against it and runs a main class:
#   bash example/run.sh                          runs example.LibraryExample
#   bash example/run.sh <main class> [args...]   runs another one, such as KeyReplaceTool
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
cp="target/classes:$(cat target/classpath.txt)"
mkdir -p target/example
javac -d target/example -cp "$cp" example/src/example/*.java
main="${1:-example.LibraryExample}"
[ $# -gt 0 ] && shift
exec java --add-opens java.base/sun.util.calendar=ALL-UNNAMED --add-opens java.base/java.util=ALL-UNNAMED \
    -Duser.language=en -Duser.country=US -cp "target/example:$cp" "$main" "$@"
