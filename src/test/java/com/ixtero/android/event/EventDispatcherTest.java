/*
 * Robolectric tests of EventDispatcher. observerProxy implements an observer interface whose
 * observeX(observer, register) methods add or remove the observer under the key
 * "Interface/method". notify and dispatch calls deliver to the observers under a key on the main
 * looper, so each check idles that looper first.
 */
package com.ixtero.android.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.chatroom.ChatRoomServiceObserver;
import com.ixtero.android.sdk.team.TeamServiceObserver;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

    /**
     * A dynamic proxy that answers toString with "fake" and null to everything else; any method
     * with a primitive result, equals and hashCode included, would throw NullPointerException, so
     * these values serve only as identities for assertSame.
     */
    private static <T> T fake(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (p, m, a) -> m.getName().equals("toString") ? "fake" : null));
    }

    @Test
    public void teamEventsReachRegisteredObserversOnly() {
        TeamServiceObserver observe = EventDispatcher.observerProxy(TeamServiceObserver.class);
        List<List<Team>> updates = new ArrayList<>();
        List<Team> removals = new ArrayList<>();
        Observer<List<Team>> onUpdate = updates::add;
        Observer<Team> onRemove = removals::add;
        observe.observeTeamUpdate(onUpdate, true);
        observe.observeTeamRemove(onRemove, true);

        Team team = fake(Team.class);
        // An update reaches its observer as a list holding the team, while a removal reaches its
        // observer as the team itself.
        EventDispatcher.notifyTeamUpdate(team);
        EventDispatcher.notifyTeamRemove(team);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, updates.size());
        assertSame(team, updates.get(0).get(0));
        assertEquals(1, removals.size());

        // After unregistering, a new update reaches no one, so the count stays at 1.
        observe.observeTeamUpdate(onUpdate, false);
        EventDispatcher.notifyTeamUpdate(team);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, updates.size());
        // Also unregistered, so later tests in the JVM get no removal events.
        observe.observeTeamRemove(onRemove, false);
    }

    @Test
    public void keyedDispatchUsesInterfaceAndMethodName() {
        List<Object> members = new ArrayList<>();
        Observer<TeamMember> onRemove = members::add;
        EventDispatcher.observerProxy(TeamServiceObserver.class).observeMemberRemove(onRemove, true);
        List<Object> roomMessages = new ArrayList<>();
        Observer<Object> onRoom = roomMessages::add;
        // A key built from getSimpleName reaches the same observers as one the proxy derives from
        // the interface and method.
        EventDispatcher.register(ChatRoomServiceObserver.class.getSimpleName() + "/observeReceiveMessage", onRoom, true);

        TeamMember member = fake(TeamMember.class);
        EventDispatcher.notifyObservers("TeamServiceObserver/observeMemberRemove", member);
        EventDispatcher.dispatch("ChatRoomServiceObserver/observeReceiveMessage", new ArrayList<>());
        // A key with no observers delivers nothing, so members still holds only the one entry.
        EventDispatcher.notifyObservers("TeamServiceObserver/observeNothing", member);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, members.size());
        assertSame(member, members.get(0));
        assertEquals(1, roomMessages.size());
        assertTrue(roomMessages.get(0) instanceof List);
    }
}
