#!/usr/bin/env bash
# Starts one activity of the launcher on the Robolectric device and prints its window (see README).
# Usage: bash start.sh [Activity] [--action ACTION] [--app package/activity/label]... [--step STEP]... [--png FILE]
#   Activity: a class of the manifest, full or from the package (".SettingsActivity"); default the HOME activity.
#   STEP: click:ID-OR-TEXT-OR-X,Y, longclick:ID-OR-TEXT-OR-X,Y, type:ID-OR-TEXT:TEXT, swipe:ID-OR-TEXT (right to left),
#   scroll:ID-OR-TEXT (down one page), drag:ID-OR-TEXT:X,Y-OR-ID-OR-TEXT, back or restart, carried out in order
#   before the window is printed.
set -euo pipefail
cd "$(dirname "$0")"
activity="" action="" apps="" steps="" png="target/start.png"
while [ $# -gt 0 ]; do
  case "$1" in
    --action) action=$2; shift 2;;
    --app) apps="$apps;$2"; shift 2;;
    --step) steps="$steps;$2"; shift 2;;
    --png) png=$2; shift 2;;
    *) activity=$1; shift;;
  esac
done
mvn -q -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false \
  "-Dstart.activity=$activity" "-Dstart.action=$action" "-Dstart.apps=$apps" "-Dstart.steps=$steps" "-Dstart.png=$png"
