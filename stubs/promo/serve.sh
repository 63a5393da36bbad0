#!/bin/bash
# Stand-in for the promo server: serves this folder (apps.xml and its placeholder images) on
# 127.0.0.1:8765, the address that the string array more_apps_links names.
cd "$(dirname "$0")" && exec python3 -m http.server 8765 --bind 127.0.0.1
