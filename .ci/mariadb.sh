#!/usr/bin/env bash
# Installs and starts MariaDB on this machine and makes the database and user that the external-database test's
# sql.cfg names (database wildhunt_test, user wildhunt, password wildhunt, on localhost:3306).
set -euo pipefail
if ! command -v mariadbd >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping --silent 2>/dev/null; then
    service mariadb start >/dev/null
fi
mariadb -e "CREATE DATABASE IF NOT EXISTS wildhunt_test;
    CREATE USER IF NOT EXISTS 'wildhunt'@'localhost' IDENTIFIED BY 'wildhunt';
    GRANT ALL PRIVILEGES ON wildhunt_test.* TO 'wildhunt'@'localhost';
    FLUSH PRIVILEGES;"
