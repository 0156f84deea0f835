#!/usr/bin/env bash
# Stands in for the retired GCM endpoint: starts GcmStandIn.java on 127.0.0.1:443 in the background
# and prints the JVM flags that point a server or test JVM at it. Makes, in stubs/gcm/work (not
# committed): a new self-signed key store for the stand-in, a trust store holding its certificate,
# and a hosts file that names the GCM host and localhost (the datasource's host). The stand-in's
# process id goes to stubs/gcm/work/pid; stop it with kill "$(cat stubs/gcm/work/pid)".
#   flags=$(stubs/gcm/start.sh) && mvn -B test "-Dgcm.argLine=$flags"
set -euo pipefail
dir="$(cd "$(dirname "$0")" && pwd)"
work="$dir/work"
host=gcm-http.googleapis.com
pass=gcm-stand-in

rm -rf "$work" && mkdir -p "$work"
keytool -genkeypair -alias gcm -keyalg RSA -keysize 2048 -validity 30 -dname "CN=$host" -ext "san=dns:$host" \
	-storetype PKCS12 -keystore "$work/server.p12" -storepass "$pass" >/dev/null 2>&1
keytool -exportcert -rfc -alias gcm -keystore "$work/server.p12" -storepass "$pass" -file "$work/server.crt" >/dev/null 2>&1
keytool -importcert -noprompt -alias gcm -file "$work/server.crt" \
	-storetype PKCS12 -keystore "$work/trust.p12" -storepass "$pass" >/dev/null 2>&1
printf '127.0.0.1 %s\n127.0.0.1 localhost\n' "$host" > "$work/hosts"

java "$dir/GcmStandIn.java" "$work/server.p12" "$pass" > "$work/stand-in.log" 2>&1 &
echo $! > "$work/pid"
for _ in $(seq 60); do
	if (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then
		echo "-Djdk.net.hosts.file=$work/hosts -Djavax.net.ssl.trustStore=$work/trust.p12 -Djavax.net.ssl.trustStorePassword=$pass"
		exit 0
	fi
	kill -0 "$(cat "$work/pid")" 2>/dev/null || break
	sleep 0.5
done
echo "GCM stand-in did not start:" >&2
cat "$work/stand-in.log" >&2
kill "$(cat "$work/pid")" 2>/dev/null || true
exit 1
