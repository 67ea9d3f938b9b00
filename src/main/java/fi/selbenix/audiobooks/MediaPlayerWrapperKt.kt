package fi.selbenix.audiobooks
