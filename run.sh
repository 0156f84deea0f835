#!/usr/bin/env bash
# ./run.sh test  : builds the server and runs its tests against a fresh msgapi_test database
# ./run.sh start : builds and starts the server on port 8080 against the msgapi database
# Both start the GCM stand-in (stubs/gcm) that /admin/push sends to, and stop it when they end.
# Both install mariadb-server from Debian's packages if it is missing, start it, and create the
# database, its user (msgapi/msgapi) and the tables of src/main/resources/schema.sql.
set -euo pipefail
cd "$(dirname "$0")"

db_up() {
	if ! command -v mariadb >/dev/null || [ ! -x /usr/sbin/mariadbd ]; then
		apt-get update -qq
		DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
	fi
	mariadb-admin ping >/dev/null 2>&1 || service mariadb start
	[ "${2:-}" = fresh ] && mariadb -e "DROP DATABASE IF EXISTS $1"
	mariadb -e "CREATE DATABASE IF NOT EXISTS $1 CHARACTER SET utf8mb4 COLLATE utf8mb4_bin;
		CREATE USER IF NOT EXISTS 'msgapi'@'localhost' IDENTIFIED BY 'msgapi';
		GRANT ALL PRIVILEGES ON $1.* TO 'msgapi'@'localhost';"
	mariadb "$1" < src/main/resources/schema.sql
}

gcm_up() {
	trap 'kill $(cat stubs/gcm/work/pid 2>/dev/null) ${server_pid:-} 2>/dev/null || true' EXIT
	gcm_flags=$(stubs/gcm/start.sh)
}

case "${1:-}" in
	test)
		db_up msgapi_test fresh
		gcm_up
		mvn -B test "-Dgcm.argLine=$gcm_flags"
		;;
	start)
		db_up msgapi
		mvn -B -q package -DskipTests
		gcm_up
		java $gcm_flags -jar target/msgapi-1.0.0.jar &
		server_pid=$!
		wait $server_pid
		;;
	*)
		echo "usage: $0 test|start" >&2
		exit 2
		;;
esac
