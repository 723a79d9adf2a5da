// Stand-in for Google Play Games services: a loaded list of players.
package com.google.android.gms.games;

import java.util.ArrayList;
import java.util.List;

public class PlayerBuffer {
    private final List<Player> m_players;

    PlayerBuffer(List<Player> players) {
        m_players = new ArrayList<>(players);
    }

    public int getCount() { return m_players.size(); }
    public Player get(int i) { return m_players.get(i); }
    public void release() { m_players.clear(); }
}
