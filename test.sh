#!/usr/bin/env bash
# Builds the library and runs its tests against a throwaway MariaDB server on loopback.
set -euo pipefail
cd "$(dirname "$0")"
export PATH="$PATH:/usr/sbin"
if ! command -v mariadbd >/dev/null; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
port="${DB_PORT:-33306}"
dir=$(mktemp -d)
mariadb-install-db --no-defaults --user=root --datadir="$dir/data" --auth-root-authentication-method=socket >/dev/null
mariadbd --no-defaults --user=root --datadir="$dir/data" --socket="$dir/sock" \
	--bind-address=127.0.0.1 --port="$port" --skip-log-bin >"$dir/log" 2>&1 &
pid=$!
trap 'kill "$pid"; wait "$pid" || true; rm -rf "$dir"' EXIT
for i in $(seq 60); do
	mariadb-admin --no-defaults --socket="$dir/sock" -uroot ping >/dev/null 2>&1 && break
	kill -0 "$pid" || { cat "$dir/log"; exit 1; }
	sleep 1
done
mariadb --no-defaults --socket="$dir/sock" -uroot -e "CREATE DATABASE app;
	CREATE USER 'app'@'127.0.0.1' IDENTIFIED BY 'app';
	GRANT ALL ON app.* TO 'app'@'127.0.0.1';"
mvn -B test -Ddatabase.url="jdbc:mariadb://127.0.0.1:$port/app?user=app&password=app"
