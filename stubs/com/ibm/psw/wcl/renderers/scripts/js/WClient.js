// Stand-in for the outside WCL component library's client script: only the functions the table
// set-up script written by DrHTMLTableRenderer calls. The library's own table set-up and resizing
// are not rebuilt: the table's links and inputs work through the inlined DrDtH4.js, so these
// functions leave the table (bodyId) and its data division (divId) as rendered.
function setupTable(bodyId) {
}

function setupTableAjax(bodyId) {
}

function resizeDiv(divId) {
}

function resizeDivAjax(divId) {
}
