#!/usr/bin/env bash
# Makes MariaDB ready on this machine for the program and its tests: installs Debian's
# mariadb-server when it is missing, starts it when it is not running, and creates the database
# and user that src/main/resources/application.properties names. Safe to run again.
set -euo pipefail
cd "$(dirname "$0")/.."
props=src/main/resources/application.properties
prop() { sed -n "s/^$1=//p" "$props"; }
url=$(prop spring.datasource.url); db=${url##*/}; db=${db%%\?*}
user=$(prop spring.datasource.username); password=$(prop spring.datasource.password)
sudo=; [ "$(id -u)" -eq 0 ] || sudo=sudo

if [ ! -x /usr/sbin/mariadbd ]; then
    $sudo apt-get update -q
    DEBIAN_FRONTEND=noninteractive $sudo apt-get install -y -q mariadb-server
fi
if ! $sudo mariadb-admin ping --silent >/dev/null 2>&1; then
    $sudo service mariadb start || $sudo service mysql start
fi
for _ in $(seq 30); do
    $sudo mariadb-admin ping --silent >/dev/null 2>&1 && break
    sleep 1
done
$sudo mariadb -e "CREATE DATABASE IF NOT EXISTS \`$db\`;
CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$password';
GRANT ALL ON \`$db\`.* TO '$user'@'localhost';"
