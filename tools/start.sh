#!/usr/bin/env bash
# Starts the app: the API stand-in (stubs/server) on a port of this machine, then the app under
# Robolectric, its host, pointed at it. The screen that opens is saved as a PNG under target/.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${PORT:-8080}
java stubs/server/ApiServer.java "$port" &
server=$!
trap 'kill $server' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null; do sleep 0.2; done
mvn -q test -Dtest=Start -Dapi.base.url="http://127.0.0.1:$port/API/"
