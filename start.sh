#!/usr/bin/env bash
# Builds, then starts a part's host example reading typed lines (see README.md):
#   bash start.sh 001                          part 001 under the Fabric stand-in, game directory run/
#   bash start.sh 002 singleplayer|multiplayer part 002 under the NilLoader stand-in
set -euo pipefail
cd "$(dirname "$0")"
part=${1:?which part: 001 or 002}
shift
case "$part" in
    001) jar=001_letyourfriendeating/target/letyourfriendeating-fabric-1.0.0.jar main=host.FabricHost ;;
    002) jar=002_letyourfriendeating/target/letyourfriendeating-nilloader-1.0.0.jar main=NilHost ;;
    *) echo "unknown part $part" >&2; exit 2 ;;
esac
mvn -q -DskipTests package -pl "${jar%%/*}" -am >&2
exec java -Dgame.dir=run -cp "$jar:$(cat "${jar%%/*}/target/classpath.txt")" "$main" "$@"
