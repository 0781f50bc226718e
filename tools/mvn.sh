#!/usr/bin/env bash
# Runs Maven on this project, first installing the Debian tools the build needs (aapt and the
# framework resources it links against) where they are missing. Arguments go to mvn.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq
  apt-get install -y -qq aapt android-framework-res >/dev/null
fi
command -v python3 >/dev/null || { echo "python3 is needed (tools/aapt.py)" >&2; exit 1; }
# not -q: Surefire's "Tests run:" summary must reach the log
exec mvn -B --no-transfer-progress "$@"
