package testsupport;

import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.common.GrSDKCallBack;

import java.util.ArrayList;
import java.util.List;

/** The game's callback as the tests see it: records what the SDK reports. */
public class Game extends GrSDKCallBack {
    /** The latest init result; inits holds them all in order. */
    public Integer init;
    /**
     * Every init result in arrival order, so a test can see a repeated init that init alone would
     * hide.
     */
    public final List<Integer> inits = new ArrayList<>();
    public GrTokenBean token;
    /**
     * Stays null until a logout is reported, so "never called" differs from any result code.
     */
    public Integer logout;
    /**
     * These are counts, not flags, so a second cancel or exit shows as 2.
     */
    public int cancels;
    public int exits;
    public final List<Integer> pays = new ArrayList<>();

    @Override
    public void onInitResult(int code) {
        init = code;
        inits.add(code);
    }

    @Override
    public void onLoginResult(GrTokenBean t) {
        token = t;
    }

    @Override
    public void onLogoutResult(int code) {
        logout = code;
    }

    @Override
    public void onLoginCancel() {
        cancels++;
    }

    @Override
    public void onExit() {
        exits++;
    }

    @Override
    public void onPayResult(int code) {
        pays.add(code);
    }
}
