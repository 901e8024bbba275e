package com.google.android.gms.games.stats;

/**
 * Stand-in for Play Games player stats (ten float getters under their short names). The
 * stand-in never loads any.
 */
public interface PlayerStats {
    float b();

    float c();

    float d();

    float e();

    float f();

    float g();

    float h();

    float i();

    float j();

    float k();
}
