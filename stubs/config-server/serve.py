#!/usr/bin/env python3
"""Stand-in for the remote app config (the real one is a web service): serves one JSON file as
/config.json on 127.0.0.1, where the splash's config URL setting points by default.

    python3 stubs/config-server/serve.py [on|off] [port]     (defaults: on 8765)
"""
import http.server
import os
import sys

which = sys.argv[1] if len(sys.argv) > 1 else "on"
port = int(sys.argv[2]) if len(sys.argv) > 2 else 8765
body = open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "config-%s.json" % which), "rb").read()


class Handler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        if self.path.split("?")[0] != "/config.json":
            self.send_error(404)
            return
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


http.server.HTTPServer(("127.0.0.1", port), Handler).serve_forever()
