package unnamed;

import app.membership.MembershipManager;

public final class FinishActionCallback implements MembershipManager.Callback {
    public final int kind;
    public final Object target;
    @Override
    public final void onEvent(MembershipManager.MembershipEvent event){
        switch (this.kind) {
            case 0:
                ((PaySuccessActHolder)this.target).this$0.finish();
                break;
            case 1:
                ((PaySuccessActHolder)this.target).this$0.finish();
                break;
            default:
                throw null;
        }
    }

    public FinishActionCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
