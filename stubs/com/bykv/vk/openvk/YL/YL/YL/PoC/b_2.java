// Stand-in for a Pangle SDK internal type (the SDK behind com.google.ads.mediation:pangle, not
// served here), written from this project's callers: app/config/VideoPlayer.java reports it as the
// player's state. Plain.
package com.bykv.vk.openvk.YL.YL.YL.PoC;

public class b_2 {
}
