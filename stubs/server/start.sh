#!/usr/bin/env bash
# Builds and starts the stub server in the background on the port of the app's setting
# (src/main/res/values/config.xml, server_host), writes its pid to target/stub-server/server.pid,
# and waits until it answers.
set -euo pipefail
cd "$(dirname "$0")"
port=$(grep -oE 'name="server_host"[^>]*>http://127\.0\.0\.1:[0-9]+' ../../src/main/res/values/config.xml | grep -oE '[0-9]+$')
out=../../target/stub-server
mkdir -p "$out"
javac -d "$out" *.java
nohup java -cp "$out" StubServer "$port" "$PWD/data" "$out" > "$out/server.log" 2>&1 &
pid=$!
echo "$pid" > "$out/server.pid"
for _ in $(seq 1 50); do
  kill -0 "$pid" 2> /dev/null || break
  curl -sf "http://127.0.0.1:$port/ping" > /dev/null && exit 0
  sleep 0.2
done
echo "stub server did not start" >&2; cat "$out/server.log" >&2; exit 1
