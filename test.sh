#!/usr/bin/env bash
# Builds every module and runs all tests. Starts what the tests need where it isn't running: a local
# MariaDB on the store's port (3908), and Xvfb (DISPLAY's or :99 where one answers, else a new one
# on a free display). The tests run on a database of their own (IDM_TEST_DB, default netmgmt_test;
# those whose names start so), made anew each run.
set -u
cd "$(dirname "$0")"
DB_PORT=${IDM_DB_PORT:-3908}
DB_DIR=${IDM_DB_DIR:-/tmp/idm-mariadb}
DB_SOCK=$DB_DIR/mysqld.sock

if ! (exec 3<>/dev/tcp/127.0.0.1/$DB_PORT) 2>/dev/null; then
  if [ ! -d "$DB_DIR/mysql" ]; then
    mkdir -p "$DB_DIR"
    mariadb-install-db --no-defaults --datadir="$DB_DIR" --user=root --auth-root-authentication-method=normal >"$DB_DIR.install.log" 2>&1 \
      || { cat "$DB_DIR.install.log"; exit 1; }
  fi
  mariadbd --no-defaults --datadir="$DB_DIR" --port=$DB_PORT --bind-address=127.0.0.1 --socket="$DB_SOCK" \
    --user=root --log-error="$DB_DIR.err" >/dev/null 2>&1 &
  for i in $(seq 60); do (exec 3<>/dev/tcp/127.0.0.1/$DB_PORT) 2>/dev/null && break; sleep 1; done
  mariadb --no-defaults -S "$DB_SOCK" -u root <<'SQL' || exit 1
CREATE DATABASE IF NOT EXISTS netmgmt;
CREATE USER IF NOT EXISTS 'idm'@'localhost' IDENTIFIED BY 'idm';
CREATE USER IF NOT EXISTS 'idm'@'127.0.0.1' IDENTIFIED BY 'idm';
GRANT ALL ON *.* TO 'idm'@'localhost';
GRANT ALL ON *.* TO 'idm'@'127.0.0.1';
SQL
fi

if ! xdpyinfo >/dev/null 2>&1; then
  if DISPLAY=:99 xdpyinfo >/dev/null 2>&1; then
    export DISPLAY=:99
  else
    # a stale socket or lock of a gone server is no server: start one on a free display, once it is ready
    coproc XVFB { exec Xvfb -displayfd 1 -screen 0 1280x1024x24 2>/dev/null; }
    read -r -t 30 XNUM <&"${XVFB[0]}" || { echo "Xvfb did not start"; exit 1; }
    export DISPLAY=:$XNUM
  fi
fi

TEST_DB=${IDM_TEST_DB:-netmgmt_test}
sql() { mariadb --no-defaults -h 127.0.0.1 -P $DB_PORT -u idm -pidm -N -e "$1"; }
for db in $(sql "SHOW DATABASES LIKE '${TEST_DB}%'"); do sql "DROP DATABASE \`$db\`" || exit 1; done

exec mvn -B -ntp verify -Didm.db.url=jdbc:mysql://localhost:$DB_PORT/$TEST_DB "$@"
