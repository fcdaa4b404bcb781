#!/bin/bash
# Starts the built client (see README). Extra arguments go to the program, e.g. -consoleLog.
set -e
cd "$(dirname "$0")"
product=$(echo "$PWD"/product/target/products/vmapping.product/linux/gtk/*)
workspace="${EXAM_WORKSPACE:-$HOME/exam-workspace}"
cd "$product"
exec java -Dosgi.configuration.area=configuration -Dosgi.install.area=. \
	-jar plugins/org.eclipse.equinox.launcher_*.jar -data "$workspace" "$@"
