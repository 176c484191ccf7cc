package unnamed;

import app.image.target.callback.EventBus;
import app.image.target.callback.MembershipEvent;

public final class FinishActionCallback implements EventBus {
    public final int kind;
    public final Object target;
    @Override
    public final void onEvent(MembershipEvent event){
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
