// Stand-in for a Pangle SDK internal type (the SDK behind com.google.ads.mediation:pangle, not
// served here), written from this project's callers: media/player/PlayerCallback.java takes it as
// its player listener. Plain.
package com.bykv.vk.openvk.YL.YL.YL.PoC;

public interface a_2 {
}
