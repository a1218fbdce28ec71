#!/usr/bin/env bash
# Build step run by maven-antrun (see pom.xml) for the stand-in of the school's backend
# (stubs/standin/backend): writes <target>/backend/hosts, which maps every host name the app's
# code calls (plus localhost and this machine's name) to 127.0.0.1 and is read through
# -Djdk.net.hosts.file, and makes <target>/backend/keystore.p12, a self-signed key pair whose
# SAN lists every https host; the stand-in serves TLS with it and the tests trust it
# (-Djavax.net.ssl.trustStore, password "standin"). The key store is made again only when it is
# missing or the https hosts in the code have changed.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
out=$target/backend
mkdir -p "$out"
urls=$(grep -rhoE 'https?://[A-Za-z0-9.-]+' "$base/src/main/java" | sort -u)
hosts=$(sed -E 's#^https?://##' <<<"$urls" | sort -u)
https_hosts=$(grep '^https://' <<<"$urls" | sed 's#^https://##' | sort -u)
{
  echo "# written by scripts/backend-cert.sh: the hosts of src/main/java, served by the backend stand-in"
  echo "127.0.0.1 localhost $(hostname)"
  for h in $hosts; do echo "127.0.0.1 $h"; done
} > "$out/hosts"
san=$(for h in $https_hosts; do printf 'dns:%s,' "$h"; done)
san=${san%,}
if [ ! -f "$out/keystore.p12" ] || [ "$(cat "$out/keystore.san" 2>/dev/null)" != "$san" ]; then
  rm -f "$out/keystore.p12"
  keytool -genkeypair -noprompt -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=app.campus-service.example, O=backend stand-in" -ext "SAN=$san" \
    -storetype PKCS12 -keystore "$out/keystore.p12" -storepass standin -keypass standin
  echo "$san" > "$out/keystore.san"
fi
