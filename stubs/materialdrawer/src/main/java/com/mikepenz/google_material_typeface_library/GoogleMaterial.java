// Stand-in for Iconics' GoogleMaterial font (com.mikepenz:google-material-typeface): icon names.
package com.mikepenz.google_material_typeface_library;

public class GoogleMaterial {
    public enum Icon {
        gmd_music_note, gmd_queue_music, gmd_person, gmd_group, gmd_card_giftcard, gmd_fiber_new,
        gmd_trending_up, gmd_restore, gmd_settings, gmd_thumb_up, gmd_share
    }
}
